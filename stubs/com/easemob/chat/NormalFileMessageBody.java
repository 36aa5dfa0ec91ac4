// Stands in for the EaseMob IM SDK (not available): the content of a message that carries a document.
package com.easemob.chat;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody {
    public NormalFileMessageBody(File file) {
        super(file);
    }
}
