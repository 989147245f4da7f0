/*
 * Keeps one last-in, first-out history of URL strings per instance. Pages are pushed with addUrl,
 * and the history can be popped, searched by value, or peeked at without removing the newest
 * entry. addUrl does not check for duplicates, so callers can call checkUrlHasExise first to avoid
 * repeats.
 */
package com.ixdavex.bybaselib.util;

import java.util.Stack;

/**
 * 链接栈管理
 */
public class UrlStackUtil {
    Stack<String> urlStack = new Stack<String>();

    /**
     * 获取栈长度
     *
     * @return
     */
    public int getCount() {
        if (urlStack != null) {
            return urlStack.size();
        } else {
            return 0;
        }
    }

    /**
     * 添加链接
     *
     * @param url
     */
    public void addUrl(String url) {
        urlStack.push(url);
    }

    /**
     * 检验链接是否存在栈中
     *
     * @param url
     * @return
     */
    public boolean checkUrlHasExise(String url) {
        if (urlStack != null && urlStack.size() > 0) {

            for (String _url : urlStack) {
                // Entries are compared by exact string equality.
                if (_url.equals(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 移除该链接
     *
     * @param url
     */
    public void removeUrl(String url) {
        if (urlStack.contains(url)) {
            // Stack.remove(Object) removes only the first equal entry, which is the oldest one,
            // nearest the bottom of the stack.
            urlStack.remove(url);
        }
    }

    /**
     * 移除最后一个链接
     */
    public void removeLastUrl() {
        if (urlStack != null && urlStack.size() > 0) {
            // On an empty stack nothing happens, instead of the EmptyStackException that pop would
            // throw.
            urlStack.pop();
        }
    }

    /**
     * 返回最后一个链接
     *
     * @return
     */
    public String getLastUrl() {
        if (urlStack != null && urlStack.size() > 0) {
            // Returns the newest entry without removing it, or null when the stack is empty.
            return urlStack.peek();
        } else {
            return null;
        }
    }

    /**
     * 清空链接栈
     */
    public void cleanAll() {
        if (urlStack != null && urlStack.size() > 0) {
            urlStack.clear();
        }
    }
}
