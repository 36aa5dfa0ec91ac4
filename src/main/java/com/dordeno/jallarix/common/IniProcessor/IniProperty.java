/*
 * Immutable holder for one property's name, value and position, whose identity is defined by the
 * name alone.
 */
package com.dordeno.jallarix.common.IniProcessor;

//封装针对配置文件每个属性的描述，包括name，value，position属性的设置
class IniProperty {
    private String name;
    private String value;
    private int position;
    public IniProperty(String name, String value, int position){
    	this.name = name;
    	this.value = value;
    	this.position = position;
    }
    
    public String getKey(){
        return name;   
    }
    public String getValue(){
        return value;   
    }
    public int getPosition(){
    	return position;
    }
    /**
     * Hash and equality use only the name, so two properties with the same name but different
     * values or positions are equal and collide as set members or map keys. A null name equals
     * only another null name.
     */
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null){
			return false;
		}
		if (getClass() != obj.getClass()){
			return false;
		}
		IniProperty other = (IniProperty) obj;
		if (name == null) {
			if (other.name != null){
				return false;
			}
		} 
		else if (!name.equals(other.name)){
			return false;
		}
		return true;
	}
}
