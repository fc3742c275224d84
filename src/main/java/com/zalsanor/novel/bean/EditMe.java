package com.zalsanor.novel.bean;

public class EditMe {
}
