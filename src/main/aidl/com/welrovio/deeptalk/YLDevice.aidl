package com.welrovio.deeptalk;

parcelable YLDevice;
