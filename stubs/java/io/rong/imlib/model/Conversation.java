// Stand-in for the RongCloud chat SDK (io.rong.imlib.model.Conversation).
package io.rong.imlib.model;

public class Conversation {

    /**
     * No setters here: title stays empty, latest message null, unlike the SDK.
     */
    private String conversationTitle = "";
    private MessageContent latestMessage;

    public String getConversationTitle() {
        return conversationTitle;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public enum ConversationType {
        PRIVATE("private"), GROUP("group"), SYSTEM("system"),
        PUBLIC_SERVICE("public_service"), APP_PUBLIC_SERVICE("app_public_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** The lower-case name used in rong:// uris. */
        public String getName() {
            return name;
        }
    }
}
