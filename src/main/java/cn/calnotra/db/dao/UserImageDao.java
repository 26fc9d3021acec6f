package cn.calnotra.db.dao;

import cn.calnotra.bean.UserImageBean;

import java.util.List;

public interface UserImageDao {

    public void insert ( UserImageBean aUserImageBean );

    /**
     * Returns one bean per user id.
     */
    public UserImageBean search ( long userid );

    public void inserts ( List<UserImageBean> imgs );
}
