package com.norlerio.enterprise.net.core;

interface OUT {
	/**
	 * 把自己返回成String形式
	 */
	String out();
}
