/*
 * Converts a java.lang.reflect.Type into a tree of class names and back, so a generic type can be
 * stored as plain fields and later rebuilt for Gson. fromType walks the type recursively,
 * recording the raw class name and one child descriptor per type argument. toType loads each name
 * with Class.forName and reassembles parameterized types through TypeToken.getParameterized.
 */
package cn.com.garrivia.cache;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 类型描述符，用于保存泛型类型信息
 * <p>
 * 将 Type 拆解为类名及其类型参数的描述符，读取时再还原为 Type，
 * 使 Gson 能按完整的泛型类型反序列化，例如 {@code Map<String, List<Long>>}。
 */
public final class TypeDescriptor {
    public String className;
    /**
     * Null for a plain class. For a parameterized type, it holds one entry per type argument in
     * declaration order.
     */
    public CopyOnWriteArrayList<TypeDescriptor> typeArguments;

    /**
     * 将一个类型对象转换为 TypeDescriptor 类型描述符
     *
     * @param type 要提取类型的 Type 对象，例如 String、List&lt;String&gt;，或任何复杂的泛型类型
     * @return 由传入的 Type 转换而来的类型描述符
     */
    public static TypeDescriptor fromType(Type type) {
        TypeDescriptor descriptor = new TypeDescriptor();

        // Only Class and ParameterizedType are accepted, and every other kind of Type reaches the
        // last branch and throws IllegalArgumentException. Example: Map<String, List<Long>>
        // becomes java.util.Map with children java.lang.String and java.util.List, and the latter
        // holds java.lang.Long.
        if (type instanceof Class<?>) {
            Class<?> clazz = (Class<?>) type;
            descriptor.className = clazz.getName();
            return descriptor;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type rawType = pt.getRawType();

            if (!(rawType instanceof Class<?>)) {
                throw new IllegalArgumentException(
                        "Unsupported raw response type: " + rawType);
            }

            Class<?> rawClass = (Class<?>) rawType;
            descriptor.className = rawClass.getName();

            Type[] typeArgs = pt.getActualTypeArguments();
            descriptor.typeArguments = new CopyOnWriteArrayList<>();
            for (Type typeArg : typeArgs) {
                TypeDescriptor argDescriptor = fromType(typeArg);
                descriptor.typeArguments.add(argDescriptor);
            }

            return descriptor;
        } else {
            throw new IllegalArgumentException(
                    "Unsupported response type: " + type);
        }
    }

    /**
     * 将描述符还原为原始类型
     *
     * @return 由该对象转换而来的类型
     * @throws ClassNotFoundException 类型指定的类名错误，或找不到类
     */
    public final Type toType() throws ClassNotFoundException {
        Type classType = Class.forName(className);

        // Null or empty arguments yield the bare class, so a descriptor made from List.class comes
        // back as the raw List.
        if (typeArguments == null || typeArguments.isEmpty()) {
            return classType;
        }

        Type[] typeArgTypes = new Type[typeArguments.size()];
        for (int i = 0; i < typeArguments.size(); i++) {
            typeArgTypes[i] = typeArguments.get(i).toType();
        }

        // Child types are rebuilt first, so nesting of any depth is restored bottom-up. An unknown
        // class name at any level propagates ClassNotFoundException.
        return TypeToken.getParameterized(classType, typeArgTypes).getType();
    }
}
