package com.ixtania.myplay.activity.data.dao.ixtania;


/**
 * The social server's answer to a posted comment.
 */
public class CommentsPostResponse extends BaseIxtaniaResponse {

    private static final long serialVersionUID = 1L;

}
