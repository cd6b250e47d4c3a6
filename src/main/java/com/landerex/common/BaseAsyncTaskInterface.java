package com.landerex.common;

public interface BaseAsyncTaskInterface {

    /**
     * 解析数据
     *
     * @param resultStr
     * @return 解析类型，根据各个方法返回各自的类型对象
     * @throws Exception
     */
    Object dataParse(int requestFunId, String resultStr) throws Exception;

    /**
     * 开始提交
     */
    void dataSubmit(int funId);

    /**
     * 成功回调，对数据进行处理
     *
     * @param requestFunId
     * @param result
     */
    void dataSuccess(int requestFunId, Object result);

    /**
     * 失败回调
     *
     * @param funId
     */
    void dataError(int funId);
}
