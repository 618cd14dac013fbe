/*
 * Adds a prior-like flag to what ResponseBean holds.
 */
package com.obdetia.combination.response;

/**
 * Description: 点赞的请求的返回
 */
public class DianzanBean extends ResponseBean {
    /**
     * 该用户原来对此作品的点赞状态
    0:之前未点过赞
    1:之前点过赞
     */
    private Integer isClicked;

    /**
     * Boxed, so it can be null when absent; compare it with equals instead of unboxing.
     */
    public Integer getIsClicked() {
        return isClicked;
    }

    public void setIsClicked(Integer isClicked) {
        this.isClicked = isClicked;
    }
}
