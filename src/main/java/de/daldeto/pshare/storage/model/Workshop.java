package de.daldeto.pshare.storage.model;

import java.util.HashSet;
import java.util.Set;

/**
 * 工作站.
 */
public class Workshop extends Account {

  /**
   * 工作站下所有技术人员.
   */
  private Set<Technician> technicians = new HashSet<>();

  /**
   * 获取工作站下所有技术人员.
   *
   * @return Set<Technician>
   */
  public Set<Technician> getTechnicians() {
    // Returns the live set, so changes made through it bypass the synchronized add and remove.
    return technicians;
  }

  /**
   * 添加技术人员.
   *
   * @param technician Technician
   * @return true/false 成功/失败
   */
  public synchronized boolean addTechnician(Technician technician) {
    // Technicians are matched by name. Adding one whose name is already present returns false and
    // keeps the first one.
    if (!technicians.contains(technician)) {
      technicians.add(technician);
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * 移除技术人员.
   *
   * @param technician Technician
   * @return true/false 成功/失败
   */
  public synchronized boolean removeTechnician(Technician technician) {
    if (technicians.contains(technician)) {
      technicians.remove(technician);
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * 方法定义 - 获取账户类型.
   *
   * @return AccountEnum 账户类型
   */
  @Override
  public AccountEnum getAccountType() {
    return AccountEnum.workshop;
  }
}
