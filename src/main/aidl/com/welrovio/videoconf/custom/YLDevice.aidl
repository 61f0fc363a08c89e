package com.welrovio.videoconf.custom;

parcelable YLDevice;
