/*
 * Integer codes for Message.what that BaseActivity's handler switches on. The entry methods send
 * them, only their distinctness matters, and any code the switch does not list is ignored.
 */
package com.zenranex.u3d;

public class Msg 
{
	/**
	 * 登陆
	 */
	public final static int MSG_LOGIN 				= 0x0010;
	/**
	 * 注销
	 */
	public final static int MSG_LOGOUT 				= 0x0020;
	/**
	 * 购买
	 */
	public final static int MSG_BUY 				= 0x0030;
	/**
	 * 进入平台中心
	 */
	public final static int MSG_ENTER_PLATFORM 	 	= 0x0040;
	/**
	 * 进入平台社区
	 */
	public final static int MSG_ENTER_BBS		 	= 0x0050;
	/**
	 * 发送统计
	 */
	public final static int MSG_STAT 			 	= 0x0060;
	/**
	 * 退出
	 */
	public final static int MSG_QUIT 				= 0x0070;
	/**
	 * Logo
	 */
	public final static int MSG_LOGO 				= 0x0080;
	/**
	 * 隐藏Logo
	 */
	public final static int MSG_LOGO_HIDE 			= 0x0090;
}
