package com.pelbelio.news.mobile.base.entity;

public class Map {
}
