// Stand-in for the RongCloud push client (io.rong.push.common.RongException).
package io.rong.push.common;

public class RongException extends Exception {
}
