// Stands in for the EaseMob IM SDK (not available): the content of a message.
package com.easemob.chat;

public abstract class MessageBody {
}
