package com.meldafen.model.response;

/**
 * <p>描述：获取用户文件列表返回值类</p>
 */
public class GetUserFileListProResponse extends Result{
}
