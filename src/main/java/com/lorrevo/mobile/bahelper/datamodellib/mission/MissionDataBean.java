/*
 * Holds one page of task/list, giving the missions on this page and the total across all pages.
 * Each TaskList is one mission with its display data, its participant count and the points it
 * offers for the base action, login, registration and what the user already earned.
 */
package com.lorrevo.mobile.bahelper.datamodellib.mission;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * data of task/list: one page of missions and the total count. JSON names as in MissionDetailBean.
 */
public class MissionDataBean implements Serializable {
    /**
     * Missions of this page only; total_count counts every page.
     */
    private ArrayList<TaskList> task_list;
    /**
     * Compared with how many are loaded to tell whether more pages remain.
     */
    private int total_count;

    public ArrayList<TaskList> getTask_list() {
        return task_list;
    }

    public int getTotal_count() {
        return total_count;
    }

    /**
     * One mission as the list shows it.
     */
    public static class TaskList implements Serializable {
        private String id;
        /**
         * 1 = image layout
         */
        private int type;
        private String title;
        private String img_url;
        private String type_name;
        private int participate_count;
        /**
         * Kept as a string, unlike the other point values.
         */
        private String basic_point;
        private int login_point;
        private int register_point;
        /**
         * Points this user has earned on the mission, held in a long.
         */
        private long user_task_point;
        /**
         * Share setting of the mission as the server sends it.
         */
        private int share_action;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getType_name() {
            return type_name;
        }

        public int getParticipate_count() {
            return participate_count;
        }

        public String getBasic_point() {
            return basic_point;
        }

        public int getLogin_point() {
            return login_point;
        }

        public int getRegister_point() {
            return register_point;
        }

        public long getUser_task_point() {
            return user_task_point;
        }

        public int getShare_action() {
            return share_action;
        }
    }
}
