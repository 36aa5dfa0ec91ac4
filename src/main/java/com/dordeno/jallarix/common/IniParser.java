/*
 * Wraps a Properties table to read and write key=value configuration files. load merges a file's
 * entries into the table, get and set query and edit it, and save writes the whole table back. One
 * instance keeps its entries across calls, so loading two files merges them, with later keys
 * overwriting earlier ones.
 */
package com.dordeno.jallarix.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class IniParser {
    private Properties properties = null;

    public IniParser() {
        super();
        properties = new Properties();
    }

    public boolean load(String ini_file_path) {
        File file = new File(ini_file_path);
        boolean nRet = false;
        // Returns true whenever the path is an existing regular file, even if reading it threw. It
        // returns false only when the path is absent or not a regular file.
        if (file.exists() && file.isFile()) {
            FileInputStream ref = null;
            try {
                ref = new FileInputStream(file);
                if (ref != null) {
                    properties.load(ref);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (ref != null)
                    try {
                        ref.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            nRet = true;
        }
        return nRet;
    }

    public void set(String key, String value) {
        // A null value deletes the key instead of storing it, because Properties rejects null
        // values.
        if (null == value)
            properties.remove(key);
        else
            properties.setProperty(key, value);
    }

    public String get(String key) {
        // Missing keys read as an empty string, never null.
        return properties.getProperty(key, "");
    }

    public boolean save(String ini_path) {

        File file = new File(ini_path);
        FileOutputStream ref = null;
        try {
            file.createNewFile();
            ref = new FileOutputStream(file);
            properties.save(ref, null);
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (ref != null)
                try {
                    ref.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Returns true even when creating or writing the file failed, because errors are only
        // printed.
        return true;
    }
}
