/*
 * Sign status message whose inner Builder copies type, sender and signstat into a new instance,
 * taking mid from the enclosing SignMessage.
 */
package cn.calnotra.im.messagebody;

public class SignMessage extends ContentMessageBody {

    public int signstat;

    /**
     * Non-static inner class, so a builder needs an existing SignMessage; signstat has no setter
     * and is set through the public field.
     */
    public class Builder extends MessageBody.Builder {
        public int signstat;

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


        public SignMessage build() {
            SignMessage message = new SignMessage();
            message.type = this.type;
            message.mid = SignMessage.this.mid;
            message.sender = this.sender;
            message.signstat = this.signstat;
            return message;
        }
    }
}
