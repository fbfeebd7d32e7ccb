package com.wellenix.service;

/**
 * 服务接口
 */
public interface IService {

}
