/*
 * Loads an INI-style text file into memory when constructed, splits it into an optional header and
 * named sections, and writes the whole model back with saveFile. parseFile cuts the CRLF-joined
 * text at each line that opens a section and passes every piece to parseChunk. parseChunk either
 * keeps the piece as the header or appends an IniSection and records its list position in
 * sectionIndexes under its name. Lookups and updates go through findSection, so the list and the
 * index map must be changed together.
 */
package com.dordeno.jallarix.common.IniProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IniFileProcessor{
	final private String commentPrefix = ";";
	final private String keyValueSeparator = "=";
	final private String blankSpace = " ";
	final private String sectionStart = "[";
	final private String sectionEnd = "]";
	private String header; //定义配置文件头部内容(对应没有section的属性值)
	private String filePath; //定义配置文件的路径
    private List<IniSection> sections = new ArrayList<IniSection>();
    private String fileContent; //定义配置文件的内容
    private HashMap<String, Integer> sectionIndexes; //定义配置文件的节索引哈希表

	/**
	 * Any failure while reading or parsing is printed and swallowed. An empty or unreadable file
	 * leaves no header and no sections, which saveFile would write back as an empty file.
	 */
	public IniFileProcessor(String filePath){
		try{
			this.filePath = filePath;
			this.fileContent = NormalFileProcesser.getStringFromFile(this.filePath); //将文件的内容写入字符串中
			this.sectionIndexes = new HashMap<String, Integer>();
			if (fileContent == null || fileContent.length() == 0){
				return;
			}
			parseFile();//解析配置文件内容
		}catch(Exception exc){
			exc.printStackTrace();
		}
	}
	
    //获取配置文件中节点的值
	public String getPropertyValue(String sectionName, String key){
        IniSection section = findSection(sectionName); 
        return (section == null) ? null : section.getProperty(key); 
	}
    //将配置文件内容保存到文件中
	public void saveFile(){
		StringBuffer buffer = new StringBuffer();
		if (header != null){
			buffer.append(header.trim() + "\r\n");
		}
		for (int i=0; i < sections.size(); i++){
			buffer.append(sections.get(i).toString().trim() + "\r\n" + "\r\n");
		}
		NormalFileProcesser.setContentToFile(filePath, buffer.toString());
	}
	
	//根据参数更新配置文件
	public void updatePropettyValue(String sectionName, String key, String value, String comment){
        IniSection section = findSection(sectionName); 
        if (section == null){
        	// A missing section is created only for a non-empty value, so deleting from an absent
        	// section does nothing.
        	if(value == null || value.length() == 0){
        		return;
        	}
        	StringBuffer buffer = new StringBuffer();
			buffer.append(commentPrefix + comment + "\r\n");
			buffer.append(key + blankSpace + keyValueSeparator + blankSpace + value + "\r\n");
        	section = new IniSection(sectionName, buffer.toString());
        	Integer index = sections.size();
        	sectionIndexes.put(sectionName, index);
			sections.add(section);
		} 
        else{
        	section.updateProperty(key, value, comment);
		}
        System.out.println(section);
	}
	//删除更新配置文件的某个节点
	public void delProperty(String sectionName, String key){
		updatePropettyValue(sectionName, key, null, null);
	}
	//根据节名找到对应的节
	private IniSection findSection(String sectionName){
		return (sectionIndexes.get(sectionName) == null) ? null : sections.get(sectionIndexes.get(sectionName));
	}
	//解析一个片段：不以"["开头的作为头部内容，否则作为一个节
	private void parseChunk(String childContent){
        int iPos;
		if (childContent.length() == 0){
			return;
		}
		int i = childContent.indexOf(sectionStart);
		if (i != 0){
			header = childContent;
		} 
		else{
			i = childContent.indexOf(sectionEnd);
			String sectionName = childContent.substring(1, i);
			// The body starts three characters after ']', skipping the CRLF that ends the header
			// line: for "[db]\r\nhost = a", ']' is at 3 and the body is "host = a".
			iPos = i + 2;
			String sectionContent = "";
			if (iPos + 1 < childContent.length()){
				sectionContent = childContent.substring(iPos + 1);
			}
			IniSection section = new IniSection(sectionName, sectionContent);
			Integer iOrder = sections.size();
			// A repeated section name overwrites its map entry, so findSection reaches only the
			// last section with that name.
			sectionIndexes.put(sectionName, iOrder);
			sections.add(section);
    	}
    }
	//将配置文件内容按节拆分并逐段解析
	private void parseFile(){
		int iPos = 0;
		int chunkStart = 0;
		// Matches one or more CRLFs, optional whitespace and a '['. Here end()-1 is the position
		// of that '[', so each chunk ends just before the next section header and keeps its
		// trailing line breaks.
		Pattern pattern = Pattern.compile("(\r\n)+[\\s]*\\[");
		Matcher matcher = pattern.matcher(fileContent);
		while (matcher.find()) {
            iPos = matcher.end() - 1;
            String sectionContent = fileContent.substring(chunkStart, iPos);
            parseChunk(sectionContent);
            chunkStart = iPos;
		}
		// The tail from the last '[' becomes the final chunk. With no match, iPos is still 0 and
		// the whole file is parsed as one chunk.
		parseChunk(fileContent.substring(iPos));
	}
}
