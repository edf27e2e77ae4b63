package com.lorlatec.adapter;

/**
 * The screen that shows a member's post list (the personal post adapters keep a reference to it).
 */
public interface PostListHost {
}
