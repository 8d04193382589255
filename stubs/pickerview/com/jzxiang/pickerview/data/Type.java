// A small stand-in for the jzxiang time picker, written from the app's callers; that library is not served here.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
