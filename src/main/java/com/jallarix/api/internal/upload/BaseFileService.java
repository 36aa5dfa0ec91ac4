/*
 * Builds and sends a multipart/form-data POST over HttpURLConnection, streaming one file's bytes
 * and mapping every outcome to a SocialResponse error code. upload first sizes the body by running
 * each entry of mPostDataMap through the same part builders it later writes with. It then
 * configures the connection and writes, in order, all part headers in map order, a line break, the
 * file stream in 8 KiB reads, and the closing boundary. Between reads it reports progress to
 * mInternalUploadCallback and stops if that callback asks for interruption. The finally block
 * releases the stream, output and connection on each exit path and logs any non-zero error code.
 */
package com.jallarix.api.internal.upload;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.jallarix.api.ConfigureUtils;
import com.jallarix.api.SocialResponse;
import com.jallarix.api.common.ErrorCode;
import com.jallarix.api.internal.util.httpimpl.httpconnection.HttpConnectionRequest;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.ByteArrayBuffer;

public class BaseFileService extends AbstractFileService {
    /**
     * Fixed boundary token; the Content-Type request header and every delimiter line use this same
     * value, so they must change together.
     */
    private static final String BOUNDARY = "*****";
    private static final String BOUNDARY_PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CONTENT_DISPOSITION = "Content-Disposition";
    private static final String HEADER_SEPARATOR = ": ";
    /**
     * Part headers are encoded as US-ASCII; characters outside ASCII become the charset's
     * replacement byte rather than causing a failure.
     */
    private static final Charset DEFAULT_CHARSET = Charset.forName("US-ASCII");
    
    /**
     * Copies only the encoded range (position through limit) of the heap buffer Charset.encode
     * returns, so the result's length equals the byte count used for sizing.
     */
    private static ByteArrayBuffer encodeAscii(String value) {
        final ByteBuffer buf = DEFAULT_CHARSET.encode(CharBuffer.wrap(value));
        final ByteArrayBuffer bab = new ByteArrayBuffer(buf.remaining());
        bab.append(buf.array(), buf.position(), buf.remaining());
        
        return bab;
    }
    
    /**
     * For name "uid" and value "42" this yields "--*****", the Content-Disposition line, a blank
     * line, "42" and CRLF, 59 bytes in all; a null value leaves the body empty.
     */
    private ByteArrayBuffer buildTextPart(String strName, Object strValue) {
        StringBuilder builder = new StringBuilder();
        builder.append(BOUNDARY_PREFIX);
        builder.append(BOUNDARY);
        builder.append(LINE_END);
        builder.append(CONTENT_DISPOSITION).append(HEADER_SEPARATOR)
            .append("form-data; ").append("name=\"")
            .append(strName).append("\"")
            .append(LINE_END);
        builder.append(LINE_END);
        if (null != strValue) {
            builder.append(strValue.toString());
        }
        builder.append(LINE_END);

        return encodeAscii(builder.toString());
    }

    /**
     * Ends after the Content-Type line without the blank separator line; the single line break
     * written after all headers supplies it before the file bytes. strValue becomes the filename
     * and must not be null.
     */
    private ByteArrayBuffer buildFilePart(String strKey, Object strValue) {
        StringBuilder builder = new StringBuilder();
        builder.append(BOUNDARY_PREFIX);
        builder.append(BOUNDARY);
        builder.append(LINE_END);
        builder.append(CONTENT_DISPOSITION).append(HEADER_SEPARATOR)
            .append("form-data; ").append("name=\"")
            .append(strKey).append("\"");
        builder.append("; filename=\"")
            .append(strValue.toString())
            .append("\"");
        builder.append(LINE_END);
        builder.append("Content-Type").append(HEADER_SEPARATOR)
            .append("application/octet-stream");
        builder.append(LINE_END);
        
        return encodeAscii(builder.toString());
    }
    
    private ByteArrayBuffer buildLineBreak() {
        return encodeAscii(LINE_END);
    }
    
    /**
     * The leading CRLF ends the file data before the final "--*****--" delimiter, 13 bytes in all.
     */
    private ByteArrayBuffer buildClosingBoundary() {
        StringBuilder builder = new StringBuilder();
        builder.append(LINE_END);
        builder.append(BOUNDARY_PREFIX)
               .append(BOUNDARY)
               .append(BOUNDARY_PREFIX)
               .append(LINE_END);
        
        return encodeAscii(builder.toString());
    }
    
    @Override
    public SocialResponse upload(String strUrl) {
        HttpURLConnection connection = null;
        DataOutputStream ds = null;
        InputStream is = null;
        SocialResponse response = null;
        int nErrorCode = 0;
        String strErrorMsg = null;
        
        URL requestUrl;
        try {
            requestUrl = new URL(strUrl);
            
            connection = (HttpURLConnection)NBSInstrumentation.openConnection(requestUrl.openConnection());
            
            // Gives up with code910 before anything is sent when the connection's host differs
            // from the requested one.
            if(!requestUrl.getHost().equals(connection.getURL().getHost())) {
                response = new SocialResponse(ErrorCode.code910.getCode(), null, 1);
                return response;
            }
            
            // nFileSize ends up as the available() count of the last file parameter's stream,
            // which is also the stream read later.
            long nFileSize = 0;
            long nBodySize = 0;
            
            // 计算整个 HTTP Body 的大小
            Iterator<Map.Entry<String, Object>> postItr = mPostDataMap.entrySet().iterator();
            while (postItr.hasNext()) {
                Map.Entry<String, Object> entry = postItr.next();
                Object val = entry.getValue();
                ByteArrayBuffer buffer = null;
                if (val instanceof HttpPostFileParam) {
                    HttpPostFileParam fileParam = (HttpPostFileParam) val;
                    is = fileParam.inputStream;
                    // available() is an estimate under the InputStream contract; here it serves
                    // both as the file's share of the body size and as the progress total.
                    nFileSize = (null != is ? is.available() : nFileSize);
                    buffer = buildFilePart(fileParam.strKey, fileParam.strValue);
                } else {
                    buffer = buildTextPart(entry.getKey(), entry.getValue().toString());
                }
                nBodySize += buffer.length();
            }
            ByteArrayBuffer bufferClosingBoundary = buildClosingBoundary();
            ByteArrayBuffer bufferLineBreak = buildLineBreak();
            nBodySize += bufferLineBreak.length();
            nBodySize += nFileSize;
            nBodySize += bufferClosingBoundary.length();
            // Example: one 59-byte text part, a file header of H bytes and a 1000-byte file give
            // 59 + H + 2 + 1000 + 13.
            int intBodySize = (int)nBodySize;
            
            connection.setConnectTimeout(ConfigureUtils.getConnectionTimeout());
            connection.setReadTimeout((int)ConfigureUtils.getUploadTimeout());
            // With redirects disabled, a 3xx reply reaches the non-200 branch and becomes code920.
            connection.setInstanceFollowRedirects(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Chunked mode makes HttpURLConnection stream the body in 128 KiB chunks instead of
            // buffering all of it.
            connection.setChunkedStreamingMode(128 * 1024);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Content-Length", String.valueOf(intBodySize));
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            // This system property affects every HttpURLConnection in the process, not just this
            // upload.
            System.setProperty("http.keepAlive", "false");
            
            // Connect
            System.currentTimeMillis();
            // Request properties cannot be changed once connected, so all setup must come before
            // this call.
            connection.connect();
            ds = new DataOutputStream(connection.getOutputStream());
            
            // Write HTTP post data
            Iterator<Map.Entry<String, Object>> mapEntry = mPostDataMap.entrySet().iterator();
            // Writes each part header in map order before any file content, so text fields and the
            // file header all precede the line break and the file bytes.
            while (mapEntry.hasNext()) {
                Map.Entry<String, Object> entry = mapEntry.next();
                Object val = entry.getValue();
                if (val instanceof HttpPostFileParam) {
                    HttpPostFileParam fileParam = (HttpPostFileParam) val;
                    ds.write(buildFilePart(fileParam.strKey, fileParam.strValue).buffer());
                } else {
                    ds.write(buildTextPart(entry.getKey(), entry.getValue().toString())
                                .buffer());
                }
            }
            ds.flush();
            
            // Write HTTP line break
            ds.write(buildLineBreak().buffer());
            
            // Write file data
            int l;
            long allread = 0;
            final byte[] buffer = new byte[8192];
            // Reports zero progress only when an interrupt was already requested before any file
            // bytes go out.
            if (mInternalUploadCallback != null && mInternalUploadCallback.isInterruptConnetion()) {
                mInternalUploadCallback.processing(0, nFileSize);
            }
            
            int isInterrupt = 0;
            boolean bTerminate = false;
            
            // Reads from the stream captured in the sizing loop, so the map must contain a file
            // parameter with a stream.
            while ((l = is.read(buffer)) != -1) {
                ds.write(buffer, 0, l);
                ds.flush();
                allread += l;
                
                // Interruption is checked after each write of up to 8 KiB; on a request the loop
                // stops without reporting that chunk, and the closing boundary is never sent.
                if (null != mInternalUploadCallback) {
                    if (mInternalUploadCallback.isInterruptConnetion()) {
                        bTerminate = true;
                        isInterrupt = 1;
                        break;
                    }
                    mInternalUploadCallback.processing(allread, nFileSize);
                }
            }
            
            // The return still runs the finally block, which closes the file stream, the output
            // and the connection.
            if (bTerminate) {
                response = new SocialResponse(ErrorCode.code993.getCode(), null, 1);
                return response;
            }
            
            // Nulled after closing so the finally block does not close it again.
            is.close();
            is = null;
            
            // Write ending marker of HTTP boundary
            ds.write(bufferClosingBoundary.buffer());
            ds.flush();

            ds.close();
            ds = null;
            
            // Blocks until the server replies, bounded by the upload read timeout.
            int nResponseCode = connection.getResponseCode();
            // An interrupt requested while waiting for the reply turns a failed status into
            // code993 instead of a server error.
            if (nResponseCode != HttpURLConnection.HTTP_OK) {
                if (null != mInternalUploadCallback) {
                    if (mInternalUploadCallback.isInterruptConnetion()) {
                        isInterrupt = 1;
                    }
                }
                if (isInterrupt == 1) {
                    response = new SocialResponse(ErrorCode.code993.getCode(), null, 1);
                    return response;
                }
                
                // Read response
                String errorStr = HttpConnectionRequest.readHttpResponseAndCloseStream(connection.getErrorStream());
                response = new SocialResponse(ErrorCode.code920.getCode(), errorStr, 1);
                return response;
            } else {
                // Nulled after disconnecting so the finally block skips it; success carries code 0
                // and a last argument of 0, while failures pass 1.
                connection.disconnect();
                connection = null;
                
                response = new SocialResponse(0, null, 0);
                return response;
            }
        } catch (FileNotFoundException e) {
            nErrorCode = ErrorCode.code903.getCode();
            strErrorMsg = e.getMessage();
        } catch (ClientProtocolException e) {
            nErrorCode = ErrorCode.code921.getCode();
            strErrorMsg = e.getMessage();
        } catch (SocketException e) {
            nErrorCode = ErrorCode.code925.getCode();
            strErrorMsg = e.getMessage();
        } catch (SocketTimeoutException e) {
            nErrorCode = ErrorCode.code926.getCode();
            strErrorMsg = e.getMessage();
        } catch (IOException e) {
            nErrorCode = ErrorCode.code923.getCode();
            strErrorMsg = e.getMessage();
        } catch (Throwable t) {
            nErrorCode = ErrorCode.code998.getCode();
            strErrorMsg = t.getMessage();
        } finally {
            // Only catch paths set nErrorCode, so responses returned from the try block are left
            // as they are.
            if (0 != nErrorCode) {
                response = new SocialResponse(nErrorCode, strErrorMsg, 1);
            }
            
            if (null != response && response.getErrorCode() != 0) {
                ConfigureUtils.Log("FileUpload", "Upload Done:" + ",ErrorCode:" + response.getErrorCode() + ", msg:" + response.getErrorMsg());
            }
            
            // Each resource is released in its own try so a failure closing one still lets the
            // others close; errors there are ignored.
            try {
                if (null != is) {
                    is.close();
                    is = null;
                }
            } catch (Throwable t) {
            }
            
            try {
                if (null != ds) {
                    ds.flush();
                    ds.close();
                    ds = null;
                }
            } catch (Throwable t) {
            }
            
            try {
                if (null != connection) {
                    connection.disconnect();
                    connection = null;
                }
            } catch (Throwable t) {
            }
        }
        // Reached only after an exception was caught, returning the response built in the finally
        // block.
        return response;
    }
}
