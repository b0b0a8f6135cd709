/*
 * An empty BeanInfo; SimpleBeanInfo's null answers leave squidge to reflection.
 */
import java.beans.SimpleBeanInfo;

public class squidgeBeanInfo extends SimpleBeanInfo {
}
