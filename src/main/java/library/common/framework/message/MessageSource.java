/*
 * Supplies the payload that MessageTask.toMessage places into Message.obj.
 */
package library.common.framework.message;

public interface MessageSource {

    /**
     * 消息源可以携带的数据内容
     */
    Object getPayload();
}
