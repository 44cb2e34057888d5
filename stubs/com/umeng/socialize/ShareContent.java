package com.umeng.socialize;

// Stand-in for Umeng share's per-platform content (the app passes empty ones).
public class ShareContent {
}
