package com.solvero.ecoach.adapter;

/**
 * Wheel 适配器
 */
public interface WheelAdapter {
    /**
     * 获得项目数量
     *
     * @return 项目数量
     */
    public int getItemsCount();

    /**
     * 获得给定索引的项目
     *
     * @param index 项目索引
     * @return 项目
     */
    public String getItem(int index);

    /**
     * 获得项目的最大长度
     *
     * @return 最大长度
     */
    public int getMaximumLength();
}
