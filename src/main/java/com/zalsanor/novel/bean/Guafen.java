package com.zalsanor.novel.bean;

/**
 * The share-out game state of a code bit (activity/gfstatus); no caller reads a field yet.
 */
public class Guafen {
}
