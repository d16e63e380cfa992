/*
 * XML root listing level asset paths as repeated LevelPath elements, whose order sets each level's
 * index.
 */
package com.melrero.logoquiz.domain;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class IndexData {
	
	@ElementList(inline=true, entry="LevelPath")
	private List<String> levelPath;
	
	public List<String> getLevelPath() {
		return levelPath;
	}
	public void setLevelPath(List<String> levelPath) {
		this.levelPath = levelPath;
	}
}
