/*
 * Contract for views that can log a message under a tag.
 */
package net.zensalia.playmev2.base;

public interface IBaseView {
    void printLog(String tag, String message);
}
