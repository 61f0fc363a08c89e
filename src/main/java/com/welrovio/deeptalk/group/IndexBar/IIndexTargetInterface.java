package com.welrovio.deeptalk.group.IndexBar;

/**
 * 用于存储 要转换成  拼音的字段
 *
 */
public interface IIndexTargetInterface {
    /**
     * Returns the text that is to be converted into pinyin.
     */
    String getTarget();
}
