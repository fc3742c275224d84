package com.zalsanor.novel.bean;

public class ForwardIncreaseBean {
}
