package com.caldetro.photoenhancer;

import y7.c_2;

public final class OnInitListener implements c_2 {
    public OnInitListener() {
    }

    @Override
    public final void a() {
    }
}
