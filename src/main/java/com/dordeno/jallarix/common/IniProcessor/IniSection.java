/*
 * Holds one INI section as its raw lines plus a key index rebuilt from them. Reads use the index,
 * and each update edits the lines and then reparses, so stored positions always match the list.
 * toString writes the header and lines back in order with CRLF endings.
 */
package com.dordeno.jallarix.common.IniProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//一个节：节名加上节内容的各行(属性行与注释行)，toString 时按原顺序写回
class IniSection {
    private final String name;
    private final List<String> lines = new ArrayList<String>();
    /**
     * Maps each key to its value and line index. With duplicate keys, the later line wins.
     */
    private final HashMap<String, IniProperty> properties = new HashMap<String, IniProperty>();

    public IniSection(String name, String content) {
        this.name = name;
        if (content != null && content.length() > 0) {
            for (String line : content.split("\r\n")) {
                lines.add(line);
            }
        }
        parseLines();
    }

    //属性行为 key=value，以";"开头的为注释行
    private void parseLines() {
        properties.clear();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            int sep = line.indexOf('=');
            // sep <= 0 skips lines without '=' and lines that begin with it, so an empty key is
            // never stored.
            if (line.startsWith(";") || sep <= 0) {
                continue;
            }
            String key = line.substring(0, sep).trim();
            properties.put(key, new IniProperty(key, line.substring(sep + 1).trim(), i));
        }
    }

    public String getProperty(String key) {
        IniProperty property = properties.get(key);
        return property == null ? null : property.getValue();
    }

    //value 为空时删除该属性；已有的属性改值，没有的加在节末尾(有注释时先写注释行)
    public void updateProperty(String key, String value, String comment) {
        IniProperty property = properties.get(key);
        if (value == null || value.length() == 0) {
            if (property != null) {
                // Removing shifts the later lines up, which is why parseLines runs afterwards to
                // refresh every position.
                lines.remove(property.getPosition());
            }
        } else if (property != null) {
            lines.set(property.getPosition(), key + " = " + value);
        } else {
            if (comment != null) {
                lines.add(";" + comment);
            }
            lines.add(key + " = " + value);
        }
        parseLines();
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder("[" + name + "]\r\n");
        for (String line : lines) {
            buffer.append(line).append("\r\n");
        }
        return buffer.toString();
    }
}
