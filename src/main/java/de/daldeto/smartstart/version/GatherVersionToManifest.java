/*
 * Ant task that reads the Specification-Version of every jar in a fixed set of library folders
 * under a project path and records them, together with the smartstart version, in a
 * smartstart_libs attribute of a target jar's main manifest. Ant calls the setters first, which
 * store the build-file parameters in static fields; execute then reads those fields. execute
 * builds a map of jar name to version through getVersion and hands it to appendVersion.
 * appendVersion copies the target jar entry by entry into memory, rewriting only the manifest, and
 * then overwrites the file.
 */
package de.daldeto.smartstart.version;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class GatherVersionToManifest extends Task {

    // 从build.xml中获得参数
    private static String projectPath;
    /**
     * Static, so the value is shared by every instance of the task, and the most recent setter
     * call wins.
     */
    private static String jarPath;
    private static String smartstartVersion;
    // 扫描components的路径
    private static final String[] libPathArray = { "libs", "libs-ssl", "libs-sardine", "libs-ref", "libs-jetty" };

    @Override
    public void execute() throws BuildException {
        System.out.println(projectPath);
        System.out.println("jar path: " + jarPath);
        // GatherVersion
        Set<String> libPathSet = new HashSet<>();
        Collections.addAll(libPathSet, libPathArray);
        // Keyed by file name alone: a jar with the same name in two folders keeps the version from
        // the later folder in libPathArray, for example libs-ref over libs.
        Map<String, String> jarVersionMap = new HashMap<>();
        for (String libPath : libPathArray) {
            System.out.println("libPath:" + libPath);
            File[] jarFiles = new File(projectPath, libPath).listFiles();
            for (File jarFile : jarFiles) {
                try {
                    System.out.println("jarFile:" + jarFile);
                    // The extension check is case-sensitive, so a file named A.JAR is not read.
                    if (!jarFile.isDirectory() && ".jar".equals(getFileExtension(jarFile))) {
                        System.out.println("reading file: " + jarFile.getName());
                        String version = getVersion(jarFile);
                        // Jars with a missing or empty version are left out of the map.
                        if (null != version && !"".equals(version)) {
                            jarVersionMap.put(jarFile.getName(), version);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Write Manifest.mf
        File target = new File(jarPath);
        appendVersion(target, jarVersionMap);
    }
    
    /**
     * 获得jar中的Version信息
     */
    private static String getVersion(File jarFile) throws IOException {
        JarFile jar;
        String version;
        jar = new JarFile(jarFile);
        Manifest manifest = jar.getManifest();
        // A jar without a manifest has no Specification-Version and is left out.
        if (null == manifest) {
            jar.close();
            return null;
        }
        // 采用Specification-Version作为版本标识
        Attributes attributes = manifest.getAttributes("common");
        if(null == attributes){
            attributes = manifest.getMainAttributes();
        }
        if(null != attributes){
            // getValue yields null when the attribute is absent, and execute then skips the jar.
            version = attributes.getValue("Specification-Version");
        }else{
            version = "null";
        }
        jar.close();
        return version;
    }

    /**
    * 获取文件后缀
    */
    private String getFileExtension(File file) {
        String fileName = file.getName();
        int extensionPos = fileName.lastIndexOf(".");

        // Keeps the dot and takes only the last suffix: "a.tar.jar" gives ".jar", and "README"
        // gives "".
        return extensionPos == -1 ? "" : fileName.substring(extensionPos);
    }
    
    /**
     * 向Manifest文件中追加内容
     */
    @SuppressWarnings("resource")
    private static void appendVersion(File jarFile,Map<String, String> jarVersionMap) {
        try (ByteArrayOutputStream bArrOS = new ByteArrayOutputStream()) {
            try (JarFile jar = new JarFile(jarFile);
                 JarOutputStream jos = new JarOutputStream(bArrOS)) {
                Enumeration<JarEntry> enu = jar.entries();
                while (enu.hasMoreElements()) {
                    JarEntry entry = enu.nextElement();
                    try (InputStream is = jar.getInputStream(entry)) {
                        // The new entry takes only the name, so the source entry's other metadata
                        // is not copied.
                        jos.putNextEntry(new JarEntry(entry.getName()));
                        //写入Manifest文件
                        if("META-INF/MANIFEST.MF".equals(entry.getName())){
                            Manifest manifest = new Manifest();
                            manifest.read(is);
                            Attributes globalMainAttributes = manifest.getMainAttributes();
                            StringBuilder libsVersionSB = new StringBuilder();
                            libsVersionSB.append("{");
                            for (Map.Entry<String, String> entryMap : jarVersionMap.entrySet()) {
                                String name = entryMap.getKey();
                                String version = entryMap.getValue();
                                // Every element ends with a comma because the smartstart element
                                // is always appended last; with {a.jar=1.2} and version 3.0 the
                                // value is
                                // {{name:a.jar,version:1.2},{name:smartstart.jar,version:3.0}}.
                                // The order of the map entries is not fixed.
                                String newName = "{name:"+name+","+"version:"+version+"},";
                                libsVersionSB.append(newName);
                                System.out.println("name:" + name);
                                System.out.println("Specification-Version:" + version + "\n");
                            }
                            libsVersionSB.append("{name:smartstart.jar,version:" + smartstartVersion + "}");
                            libsVersionSB.append("}");
                            // putValue replaces any smartstart_libs value the manifest already
                            // had, so running the task again does not duplicate it.
                            globalMainAttributes.putValue("smartstart_libs", libsVersionSB.toString());
                            manifest.write(jos);
                        }else{
                            // Every entry other than the manifest is copied byte for byte in
                            // blocks of 2048 bytes.
                            byte[] buffer = new byte[2048];
                            int len =0;
                            while ((len = is.read(buffer,0,buffer.length)) != -1) {
                                jos.write(buffer,0,len);
                            }
                        }
                        jos.closeEntry();
                    }catch (IOException e){
                        // A failing entry ends the copy, so the incomplete jar never replaces the
                        // original.
                        throw e;
                    }
                }
            }
            // 新jar已完整写入内存且原jar已关闭后再覆盖原文件
            FileOutputStream fos = new FileOutputStream(jarFile.getAbsolutePath());
            bArrOS.writeTo(fos);
            fos.close();
        } catch (IOException e) {
            // Any read or write failure fails the Ant build. If the failure happens before the
            // overwrite, the target jar is left unchanged.
            throw new BuildException(e);
        }
    }

    /**
     * Ant calls these setters from the task's attributes before it calls execute.
     */
    public void setProjectPath(String projectPath) {
        GatherVersionToManifest.projectPath = projectPath;
    }
    public void setJarPath(String jarPath) {
        GatherVersionToManifest.jarPath = jarPath;
    }
    public void setSmartstartVersion(String smartstartVersion) {
        GatherVersionToManifest.smartstartVersion = smartstartVersion;
    }

}
