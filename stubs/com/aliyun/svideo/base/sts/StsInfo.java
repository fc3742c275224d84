// Stand-in for the Aliyun short-video SDK's STS credentials type (not served).
package com.aliyun.svideo.base.sts;

public class StsInfo {
}
