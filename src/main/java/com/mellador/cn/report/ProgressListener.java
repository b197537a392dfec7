package com.mellador.cn.report;

public interface ProgressListener {
}
