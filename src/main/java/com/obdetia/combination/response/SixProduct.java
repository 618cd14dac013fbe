package com.obdetia.combination.response;

public class SixProduct {
}
