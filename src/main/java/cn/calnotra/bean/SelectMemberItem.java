package cn.calnotra.bean;

public class SelectMemberItem {
}
