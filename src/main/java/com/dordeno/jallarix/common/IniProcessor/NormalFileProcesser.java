/*
 * Static helpers that read a whole text file into a string and overwrite a file with a string.
 * Errors are printed, not thrown.
 */
package com.dordeno.jallarix.common.IniProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;

public class NormalFileProcesser {
	 //读取传入地址的配置文件，并将信息写入字符串中
	public static String getStringFromFile(String filePath){
		String fileContent = null;
		try{
			StringBuffer buffer = new StringBuffer();
			// A missing file makes the FileReader constructor throw, so null is returned.
			BufferedReader reader = new BufferedReader(new FileReader(filePath));
	        File ff = new File(filePath); 
	        if (ff.exists()) { 
			    while (reader.ready()){
			    	// Every line, including the last, is re-terminated with CRLF whatever the file
			    	// used, which the section pattern in IniFileProcessor depends on.
			    	buffer.append(reader.readLine() + "\r\n");
			    }
			    reader.close();
			    fileContent = buffer.toString();
	        }
		}catch(Exception exc){
			exc.printStackTrace();
		}
		return fileContent;
	}
	//将新的配置文件写入到相应的地址
	public static void setContentToFile(String filePath, String fileContent){
		try{
			File file = new File(filePath);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(filePath); 
			PrintWriter pw = new PrintWriter(new File(filePath)); 
	        pw.write(fileContent);
			fos.close(); 
			pw.close(); 
		}catch(Exception exc){
			exc.printStackTrace();
		}
	}
}
