package com.lanrato.riversdk.global.gamebtn.model;

import com.lanrato.riversdk.core.popup.PopupAdInfo;

import java.util.List;

/**
 * The back end's game-button list of a role: each button's name, icon and link, and the popups
 * its link opens.
 */
public class GameButtonList {
    private List<GameButton> list;

    public List<GameButton> getList() {
        return list;
    }

    public static class GameButton {
        private int id;
        private String name;
        private String icon;
        private String url;
        private List<PopupAdInfo> adList;

        public int getId() {
            return id;
        }

        public List<PopupAdInfo> getAdList() {
            return adList;
        }
    }
}
