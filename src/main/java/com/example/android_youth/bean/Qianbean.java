/*
 * Declares an empty bean class with no fields or methods.
 */
package com.example.android_youth.bean;

public class Qianbean {
}
