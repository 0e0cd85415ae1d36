package com.caldetro.photoenhancer;

import y7.c_2;

public final class NoOpInitCallback implements c_2 {
    @Override
    public void a() {}
}
