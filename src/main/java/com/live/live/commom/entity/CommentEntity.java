package com.live.live.commom.entity;

public class CommentEntity {
}
