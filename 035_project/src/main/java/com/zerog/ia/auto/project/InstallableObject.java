package com.zerog.ia.auto.project;

import com.zerog.ia.auto.project.priv.SubProject;
import com.zerog.ia.auto.project.rules.Rule;

import java.util.Vector;

/**
 * Base for items that carry rules and belong to a sub-project. The project is null until
 * setProject runs.
 */
public abstract class InstallableObject extends ProjectObject {
  private SubProject project;
  /**
   * getRules returns this live list, and there is no setter, so rules are added by mutating it.
   */
  private Vector<Rule> rules = new Vector<>();
  /**
   * Defaults to AND. The setter stores any value, null included, without checking.
   */
  private RulesOperation rulesLogicalOperation = RulesOperation.AND;

  /**
   * set the sub-project the target belongs to
   * @param p : the sub-project
   */
  protected void setProject(SubProject p) {
    project = p;
  }

  /**
   * get the sub-project the target belongs to
   * @return the sub-project
   */
  protected SubProject getProject() {
    return project;
  }

  /**
   * get the rules applicable to the target
   * @return the rules applicable to the target
   */
  public Vector<Rule> getRules() {
    return rules;
  }

  /**
   * get the logical operation between different rules associated to the target
   * @return the logical operation between different rules associated to the target
   */
  public RulesOperation getRulesLogicalOperation() {
    return rulesLogicalOperation;
  }

  /**
   * set the logical operation between different rules associated to the target
   * @param RulesLogicalOperation : the logical operation between different rules associated to the target
   */
  public void setRulesLogicalOperation(RulesOperation RulesLogicalOperation) {
    rulesLogicalOperation = RulesLogicalOperation;
  }
}
