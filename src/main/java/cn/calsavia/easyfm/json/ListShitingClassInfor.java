package cn.calsavia.easyfm.json;

/**
 * 电子节目单的一项（ListData 的元素）
 */
public class ListShitingClassInfor {

}
