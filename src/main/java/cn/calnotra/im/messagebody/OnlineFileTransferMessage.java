/*
 * Holds the fields of an online file transfer, such as operation code, folder flag, source file
 * name, IP address, size, time and offset, set through an inner Builder whose build copies them
 * into a new message.
 */
package cn.calnotra.im.messagebody;

import org.json.JSONObject;

/**
 * 在线文件传输
 */
public class OnlineFileTransferMessage extends MessageBody {
    public int op_code;
    public int is_folder;
    public String src_file_name;
    public String ip_address;
    public long file_size;
    public long file_time;
    public long file_offset;

    @Override
    public JSONObject toMessage() {
        JSONObject jo = new JSONObject();

        return jo;
    }

    /**
     * Non-static inner class, so a builder is created from an existing OnlineFileTransferMessage
     * instance, and the built message takes its mid from that enclosing instance.
     */
    public class Builder extends MessageBody.Builder {
        public int op_code;
        public int is_folder;
        public String src_file_name;
        public String ip_address;
        public long file_size;
        public long file_time;
        public long file_offset;

        public Builder() {
            // Runs the base constructor, which sets sender to the current user; type stays 0 until
            // setType is called.
            super();

        }

        public void setOp_code(int op_code) {
            this.op_code = op_code;
        }

        public void setIs_folder(int is_folder) {
            this.is_folder = is_folder;
        }

        public void setSrc_file_name(String src_file_name) {
            this.src_file_name = src_file_name;
        }

        public void setIp_address(String ip_address) {
            this.ip_address = ip_address;
        }

        public void setFile_size(long file_size) {
            this.file_size = file_size;
        }

        public void setFile_time(long file_time) {
            this.file_time = file_time;
        }

        public void setFile_offset(long file_offset) {
            this.file_offset = file_offset;
        }

        public OnlineFileTransferMessage build() {
            OnlineFileTransferMessage message = new OnlineFileTransferMessage();
            message.type = this.type;
            // The mid is read from the enclosing instance, not from the builder, so it is whatever
            // that outer message held, null if never assigned.
            message.mid = OnlineFileTransferMessage.this.mid;
            message.sender = this.sender;
            message.file_offset = this.file_offset;
            message.file_size = this.file_size;
            message.file_time = this.file_time;
            message.op_code = this.op_code;
            message.is_folder = this.is_folder;
            message.ip_address = this.ip_address;
            message.src_file_name = this.src_file_name;
            return message;
        }
    }

}
