/*
 * Offline file message: a Builder collects file name, size, download URL, MD5, operation code and
 * receiver, and build copies them into a message whose mid is generated when the caller passes
 * none. toMessage then adds mid, sender and those file fields to the JSON produced by
 * ContentMessageBody. The builder presets the type to OFFLINE_FILE.
 */
package cn.calnotra.im.messagebody;

import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineFileMessage extends ContentMessageBody {

    public static final String OP_CODE = "op_code";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_SIZE = "file_size";
    public static final String DOWN_URL = "down_url";
    public static final String MD5 = "md5";
    public static final String RECVER_ID = "recver_id";

    public int op_code;
    public String file_name;
    public long file_size;
    public String down_url;
    public String md5;
    public String recver_id;

    /**
     * Private so instances come only from Builder.build, which sets mid and type.
     */
    private OfflineFileMessage() {
    }

    @Override
    public JSONObject toMessage() {
        // Adds mid, sender, receiver and file fields on top of the ContentMessageBody JSON. A JSONException
        // is printed and the object is returned as filled so far.
        JSONObject jo = super.toMessage();
        // A JSONException is printed and the object is returned with whatever was put before the
        // failure.
        try {
            jo.put(MessageBody.MID, this.mid);
            jo.put(MessageBody.SENDER, this.sender);
            jo.put(OP_CODE, this.op_code);
            jo.put(FILE_NAME, this.file_name);
            jo.put(FILE_SIZE, this.file_size);
            jo.put(DOWN_URL, this.down_url);
            jo.put(MD5, this.md5);
            jo.put(RECVER_ID, this.recver_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    public static class Builder extends MessageBody.Builder {

        public String recver_id;
        public int op_code;
        public String file_name;
        public long file_size;
        public String down_url;
        public String md5;

        /**
         * The base constructor runs first, so sender is already the current user when the type is
         * set here.
         */
        public Builder() {
            this.type = MessageBody.OFFLINE_FILE;
        }

        /**
         * These setters return void, so they cannot be chained like the base builder's add and set
         * methods.
         */
        public void setOp_code(int op_code) {
            this.op_code = op_code;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFile_size(long file_size) {
            this.file_size = file_size;
        }

        public void setDown_url(String down_url) {
            this.down_url = down_url;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setRecver_id(String recver_id) {
            this.recver_id = recver_id;
        }

        /**
         * Example: build(null) or build("") gets a generated id from GeneratorMsgIdUtil, since
         * TextUtil.isEmpty is true for both, while build("m1") keeps m1.
         */
        public OfflineFileMessage build(String mid) {
            OfflineFileMessage message = new OfflineFileMessage();

            message.sender = this.sender;
            message.mid = mid;
            if (TextUtil.isEmpty(message.mid)) {
                message.mid = GeneratorMsgIdUtil.generator();
            }
            message.type = this.type;
            message.down_url = this.down_url;
            message.file_name = this.file_name;
            message.file_size = this.file_size;
            message.op_code = this.op_code;
            message.md5 = this.md5;
            message.recver_id = this.recver_id;
            return message;
        }

    }
}
