package com.raldelor.android.pos.component.cross.net;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果
 */
public class Response<T> {
    /**
     * 总页数
     */
    public int totalPages = 0;
    /**
     * 当前页的数据
     */
    public List<T> result = new ArrayList<>();
}
