/*
 * Group file message: the Builder gathers chat type, file name, size, download URL, MD5 and
 * receiver, build fills in a generated mid when none is given, and toMessage appends these fields
 * to the ContentMessageBody JSON. The sender is written twice, under sender and under file_sender.
 */
package cn.calnotra.im.messagebody;

import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGroupFileMessage extends ContentMessageBody {
    public int chat_type;
    public String file_name;
    public long file_size;
    public String down_url;
    public String md5;
    /**
     * Defaults to 0, and build never changes it.
     */
    public int op_code = 0;
    public String recver_id;//接收者id

    @Override
    public JSONObject toMessage() {
        // Starts from the JSON the parent class produces; a JSONException is only printed, and
        // whatever was put before it is still returned.
        JSONObject jo = super.toMessage();
        try {
            jo.put("chat_type", this.chat_type);
            jo.put(MessageBody.SENDER, this.sender);
            jo.put("file_name", this.file_name);
            jo.put("file_size", this.file_size);
            jo.put("down_url", this.down_url);
            jo.put("md5", this.md5);

            jo.put("op_code", 0);
            jo.put("recver_id", this.recver_id);
            //为了简单明了,在本地多一个file_sender字段,此字段为发送者的simbaId
            jo.put("file_sender", this.sender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    public static class Builder extends MessageBody.Builder {
        public int chat_type;
        public String file_name;
        public long file_size;
        public String down_url;
        public String md5;
        public String recver_id;//接收者id

        /**
         * These setters return this builder's own type so they chain with each other; the
         * overridden base setters below return MessageBody.Builder, which ends a chain of these
         * file-specific setters.
         */
        public SendGroupFileMessage.Builder setChatType(int chat_type) {
            this.chat_type = chat_type;
            return this;
        }

        public SendGroupFileMessage.Builder setFileName(String file_name) {
            this.file_name = file_name;
            return this;
        }

        public SendGroupFileMessage.Builder setFileSize(long file_size) {
            this.file_size = file_size;
            return this;
        }

        public SendGroupFileMessage.Builder setDownUrl(String down_url) {

            this.down_url = down_url;
            return this;
        }

        public SendGroupFileMessage.Builder setMd5(String md5) {

            this.md5 = md5;
            return this;
        }

        public SendGroupFileMessage.Builder setRecverId(String recver_id) {
            this.recver_id = recver_id;
            return this;
        }

        /**
         * These overrides only delegate to the base builder and keep its return type.
         */
        @Override
        public MessageBody.Builder setSender(String sender) {
            return super.setSender(sender);
        }

        @Override
        public MessageBody.Builder setMid(String mid) {
            return super.setMid(mid);
        }

        @Override
        public MessageBody.Builder setType(int type) {
            return super.setType(type);
        }

        /**
         * Example: build("") assigns a generated mid via GeneratorMsgIdUtil while build("g7")
         * keeps g7; type is copied from the builder and is 0 unless setType was called, since this
         * builder sets no default.
         */
        public SendGroupFileMessage build(String mid) {
            SendGroupFileMessage message = new SendGroupFileMessage();
            message.sender = this.sender;
            message.mid = mid;
            if (TextUtil.isEmpty(message.mid)) {
                message.mid = GeneratorMsgIdUtil.generator();
            }
            message.md5 = this.md5;
            message.type = this.type;
            message.chat_type = this.chat_type;
            message.down_url = this.down_url;
            message.file_name = this.file_name;
            message.file_size = this.file_size;
            message.recver_id = this.recver_id;
            return message;
        }

    }
}
