/*
 * Singleton facade that forwards message sending, receipt, read, delete and destroy notifications
 * to the MessageManager from SSMSManager.INSTANCE. Every method fetches that manager on first use
 * and caches it in the instance, so SSMSManager must be able to supply it by the first call.
 * sendMessage unpacks an OutgoingMessage into the manager's positional arguments. The event-based
 * methods pass a received MessageEvent straight through. The id-based ones pass a message id and a
 * peer or group id, in an argument order that varies per manager method.
 */
package com.soldarex.sdk.message;

import com.renbevik.ssms.SSMSManager;
import com.renbevik.ssms.message.MessageManager;

public class MessageService {
	private MessageManager messageManager;
	/**
	 * Created on the first getInstance call; being public, it can also be read or replaced
	 * directly by callers.
	 */
	public static MessageService instance;
	
	public static MessageService getInstance(){
		if( instance == null ){
			instance = new MessageService();
		}
		return instance;
	}
	
	public void registerListener( MessageReceiveListener listener ){
		if( messageManager == null ){
			messageManager = SSMSManager.INSTANCE.getMessageManager();
		}
		messageManager.registerListener(listener);
	}
	
	/**
	 * The integer contentType is turned into the SDK enum by getMessageContentType, and a literal
	 * 0 fills the sixth position, between path and isGroup, for every outgoing message.
	 */
	public void sendMessage( OutgoingMessage msg ){
		if( messageManager == null ){
			messageManager = SSMSManager.INSTANCE.getMessageManager();
		}
		messageManager.sendMessage(
				msg.messageId,
				msg.uid,
				msg.getMessageContentType(),
				msg.content,
				msg.path,
				0,
				msg.isGroup,
				msg.duration,
                msg.flag
        );
	}

    /**
     * Event-based notifications hand the received MessageEvent to the manager unchanged; this
     * method and the similar ones below differ only in which manager method they call.
     */
    public void sendMessageReceived( MessageEvent me ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageReceived(me);
    }

    public void sendMessageAck( MessageEvent me ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageAck(me);
    }

    public void sendMessageReadReceived( MessageEvent me ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageReadReceived(me);
    }

    public void sendMessageGroupReceived( MessageEvent me ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageGroupReceived(me);
    }

    public void sendMessageGroupAck( MessageEvent me ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageGroupAck(me);
    }

    public void sendMessageGroupReadReceived( MessageEvent me ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageGroupReadReceived(me);
    }

    /**
     * The manager method takes uid before msgId, so the two are swapped here relative to this
     * method's own parameter order.
     */
    public void sendMessageRead( String msgId , String uid ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageRead(uid,msgId);
    }

    /**
     * Reorders the arguments to msgId, target, groupId to match sendGroupMessageRead.
     */
    public void sendMessageGroupRead( String target , String msgId , String groupId ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendGroupMessageRead(msgId,target,groupId);
    }

    /**
     * Unlike sendMessageRead, msgId and uid reach the manager in the order they arrive.
     */
    public void sendMessageDelete( String msgId , String uid ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageDelete( msgId, uid );
    }

    public void sendMessageGroupDeleteReceived( MessageEvent me ) {
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageGroupDeleteReceived( me );
    }

    /**
     * Group delete takes uid first and msgId second, the reverse of sendMessageDelete, and passes
     * them through unchanged.
     */
    public void sendMessageGroupDelete( String uid , String msgId ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageGroupDelete( uid , msgId );
    }

    public void sendMessageDeleteReceived( MessageEvent me ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageDeleteReceived( me );
    }

    public void sendMessageDestroy( String msgId , String uid ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageDestroy( msgId, uid );
    }

    public void sendMessageGroupDestroyReceived( MessageEvent me ) {
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageGroupDestroyReceived( me );
    }

    /**
     * Uses the same uid-then-msgId order as sendMessageGroupDelete.
     */
    public void sendMessageGroupDestroy( String uid , String msgId ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageGroupDestroy( uid, msgId );
    }

    public void sendMessageDestroyReceived( MessageEvent me ){
        if( messageManager == null ){
            messageManager = SSMSManager.INSTANCE.getMessageManager();
        }
        messageManager.sendMessageDestroyReceived( me );
    }
}
