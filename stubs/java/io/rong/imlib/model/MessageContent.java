// Stand-in for the RongCloud chat SDK (io.rong.imlib.model.MessageContent): the base of message
// contents.
package io.rong.imlib.model;

public class MessageContent {
}
